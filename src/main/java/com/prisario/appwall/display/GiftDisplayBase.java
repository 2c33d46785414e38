/*
 * An empty abstract class that declares no members and cannot be instantiated.
 */
package com.prisario.appwall.display;

public abstract class GiftDisplayBase {
}
