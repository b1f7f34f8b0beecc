/*
 * Subclass of com.jaltatix.MainView that adds nothing and inherits all its behaviour.
 */
package com.norlano;

public class MainView extends com.jaltatix.MainView {

}
