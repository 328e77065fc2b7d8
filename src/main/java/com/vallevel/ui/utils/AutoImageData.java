package com.vallevel.ui.utils;

/** An item that HomeAutoImageView shows as an image. */
public interface AutoImageData {
    String getImageUrl();
}
