/*
 * Subclass of com.jaltatix.MainView that adds nothing and inherits all its behaviour.
 */
package com.briletor;

public class MainView extends com.jaltatix.MainView {

}
