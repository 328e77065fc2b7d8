package com.vallevel.platform.bean.main.home;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** A row of the search page: 1 history title, 2 history entry, 3 hot title, 4 hot keyword. */
public abstract class BaseSearch implements MultiItemEntity {
}
