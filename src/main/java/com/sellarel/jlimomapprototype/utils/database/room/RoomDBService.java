/*
 * Declares an empty public class with no fields or methods.
 */
package com.sellarel.jlimomapprototype.utils.database.room;

public class RoomDBService {
}
