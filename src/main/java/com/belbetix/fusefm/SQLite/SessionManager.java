package com.belbetix.fusefm.SQLite;

/**
 * The member's session; the screens hold a field of this type and use none of its members.
 */
public class SessionManager {
}
