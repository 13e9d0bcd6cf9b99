/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.zalravio.smilepleaseuser.model;

public class CartDisplayData {

}
