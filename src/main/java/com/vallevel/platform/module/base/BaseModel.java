package com.vallevel.platform.module.base;

import com.vallevel.platform.utils.ParamsUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/** Base of the models: a reusable parameter map and the request bodies built from it. */
public class BaseModel implements IBaseModel {
    protected Map<String, Object> paramsMap = new HashMap<>();

    /** The common parameters alone. */
    protected RequestBody getParams() {
        return ParamsUtil.getBaseMapRequest();
    }

    /** The common parameters plus the given ones. */
    protected RequestBody getParams(Map<String, Object> map) {
        return ParamsUtil.getMapRequest(map);
    }
}
