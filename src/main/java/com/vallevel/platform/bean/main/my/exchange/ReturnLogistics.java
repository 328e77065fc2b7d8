package com.vallevel.platform.bean.main.my.exchange;

/**
 * A courier the returned goods can be sent back with.
 */
public class ReturnLogistics {
    private String name;

    public String getName() {
        return name;
    }
}
