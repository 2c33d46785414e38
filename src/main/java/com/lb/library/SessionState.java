package com.lb.library;

/**
 * Per-process state of an app-wall session. Holds nothing yet: its owner only creates it.
 */
public class SessionState {
}
