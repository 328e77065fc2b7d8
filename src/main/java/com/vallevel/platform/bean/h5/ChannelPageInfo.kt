/*
 * Models one channel page's settings as nullable raw fields that Gson fills through their
 * SerializedName keys. Public properties read those fields and substitute defaults, so callers
 * never see null. The class is Parcelable: the secondary constructor and writeToParcel must handle
 * the eight fields in the same order and with the same read/write calls, or values shift into the
 * wrong fields.
 */
package com.vallevel.platform.bean.h5

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ChannelPageInfo(

        /**
         * 页面背景色
         */
        @SerializedName("background_color")
        private val _background_color: String?,

        /**
         * 页面背景图片
         */
        @SerializedName("background_img")
        private val _background_img: String?,

        /**
         * 是否是默认页面
         */
        @SerializedName("is_default")
        private val _is_default: Int?,

        /**
         * 导航跳转链接
         */
        @SerializedName("menu_link")
        private val _menu_link: String?,

        /**
         * 标题类型
         */
        @SerializedName("menu_title_type")
        private val _menu_title_type: Int?,

        /**
         * 标题内容，
         * 当标题类型是文字时，标题是文字内容
         * 当标题类型是图片时，标题显示图片url
         */
        @SerializedName("menu_title_value")
        private val _menu_title_value: String?,

        /**
         * 频道id
         */
        @SerializedName("nav_id")
        private val nav_id: Int?,

        /**
         * ui_theme
         * 0 表示白色主题，包括白色背景和黑色文字
         * 1 表示黑色主题，包括黑色背景和白色文字
         */
        @SerializedName("ui_theme")

        private val _ui_theme: Int?

) : Parcelable {

    val menuLink: String
        get() = _menu_link ?: ""

    /**
     * Falls back to a light grey hex colour when the server sends none.
     */
    val backgroundColor: String
        get() = _background_color ?: "#f2f2f2"

    val backgroundImg: String
        get() = _background_img ?: ""

    /**
     * Only the value 1 counts as default; null, 0 or any other number gives false.
     */
    val isDefault: Boolean
        get() = _is_default?.let { it == 1 } ?: false

    /**
     * Unlike isDefault, a missing type counts as a text title; otherwise only 1 is text and any
     * other value means an image URL title.
     */
    val isTextTitle: Boolean
        get() = _menu_title_type?.let { it == 1 } ?: true

    val titleValue: String
        get() = _menu_title_value ?: ""

    /**
     * -1 marks a missing channel id.
     */
    val navId: Int
        get() = nav_id ?: -1

    /**
     * A null theme falls back to the dark theme; 0 gives the white one.
     */
    val isDarkTheme: Boolean
        get() = _ui_theme?.let { it == 1 } ?: true

    /**
     * The Int fields use readValue, matching writeValue, so a null written as null comes back as
     * null rather than 0.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),

            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_background_color)
        parcel.writeString(_background_img)
        parcel.writeValue(_is_default)
        parcel.writeString(_menu_link)
        parcel.writeValue(_menu_title_type)
        parcel.writeString(_menu_title_value)
        parcel.writeValue(nav_id)
        parcel.writeValue(_ui_theme)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the static CREATOR field by name, so the companion must keep this name.
     */
    companion object CREATOR : Parcelable.Creator<ChannelPageInfo> {
        override fun createFromParcel(parcel: Parcel): ChannelPageInfo {
            return ChannelPageInfo(parcel)
        }

        override fun newArray(size: Int): Array<ChannelPageInfo?> {
            return arrayOfNulls(size)
        }
    }

}
