package com.vallevel.wigets;

/** A place the AddressSelector lists: the shown name and its codes. */
public interface CityInterface {
    String getCityName();

    String getCityCode();

    String getCityNodeCode();
}
