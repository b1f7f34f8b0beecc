/*
 * Declares an empty class with no fields or methods.
 */
package com.jaltatix.entity;

public class WebApiResponse {
}
