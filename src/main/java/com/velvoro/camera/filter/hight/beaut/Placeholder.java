/*
 * Declares an empty class with no fields or methods.
 */
package com.velvoro.camera.filter.hight.beaut;

public class Placeholder {

}
