/*
 * Declares a login call and a public-user query, both returning untyped observables.
 */
package com.vallevel.platform.module.login.model;

import io.reactivex.Observable;

public interface LoginModel {

    Observable login(String account, String password);

    Observable getPublicUser();
}
