/*
 * An empty class with no fields or methods; instances carry only their type.
 */
package com.model.livedata;

public class LoginInfo {
}
