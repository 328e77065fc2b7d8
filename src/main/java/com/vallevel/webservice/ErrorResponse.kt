/*
 * Declares an empty ErrorResponse type with no properties or behavior.
 */
package com.vallevel.webservice

class ErrorResponse
