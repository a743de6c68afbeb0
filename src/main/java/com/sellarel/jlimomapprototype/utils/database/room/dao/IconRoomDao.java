/*
 * Declares one insert operation for any number of icon objects, returning row ids.
 */
package com.sellarel.jlimomapprototype.utils.database.room.dao;

import com.sellarel.jlimomapprototype.utils.database.room.entity.IconRoomObject;

public interface IconRoomDao {

    long[] insertMessages(IconRoomObject... icons);
}
