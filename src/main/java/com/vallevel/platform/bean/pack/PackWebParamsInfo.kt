/*
 * Holds pack parameters as a map from string keys to Long values.
 */
package com.vallevel.platform.bean.pack

data class PackWebParamsInfo(var pack_params: Map<String,Long>)
