/*
 * Declares an empty subclass of MainView that adds no fields or behavior of its own.
 */
package com.jaltatix;

public class DetailMessageActivity extends MainView {
}
