package com.vallevel.platform.home.data.bean

/**
 * 首页基础TAB数据类型
 */
interface HomeBaseTabInfo
