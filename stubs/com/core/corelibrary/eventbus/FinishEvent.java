/*
 * Stand-in for the maker's ad library's event that asks every activity to finish.
 */
package com.core.corelibrary.eventbus;

public class FinishEvent {
}
