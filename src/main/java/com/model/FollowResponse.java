/*
 * Serializable type with no fields or methods, so an instance carries no data beyond its type.
 */
package com.model;

import java.io.Serializable;

public class FollowResponse implements Serializable {
}
