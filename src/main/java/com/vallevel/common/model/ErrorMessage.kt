package com.vallevel.common.model

/**
 * An error that AppViewModel hands to its observers once. Nothing reads what it holds, so it holds nothing yet.
 */
class ErrorMessage
