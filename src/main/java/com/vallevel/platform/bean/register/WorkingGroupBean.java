package com.vallevel.platform.bean.register;

/** A working group a new member can join. */
public class WorkingGroupBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
