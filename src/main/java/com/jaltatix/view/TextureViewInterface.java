package com.jaltatix.view;

public interface TextureViewInterface {
}
