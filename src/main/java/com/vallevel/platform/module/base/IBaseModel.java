package com.vallevel.platform.module.base;

/** Marker of the MVP models. */
public interface IBaseModel {
}
