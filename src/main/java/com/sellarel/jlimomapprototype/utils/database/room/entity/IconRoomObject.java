/*
 * Room entity for the "icon" table, one row per icon, holding a name, a server path and a version
 * number. Room reads and writes the four annotated columns through the getters and setters.
 */
package com.sellarel.jlimomapprototype.utils.database.room.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * The unique index covers the pair of _id and name. Since _id is already unique as the primary
 * key, every pair is unique, so this index does not stop two rows from sharing a name.
 */
@Entity(tableName = "icon", indices = {@Index(value = {"_id", "name"}, unique = true)})
public class IconRoomObject {

    // With autoGenerate, inserting an object whose id is 0 lets SQLite assign the next row id.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private int id;

    @ColumnInfo(name = "name")
    private String name;

    @ColumnInfo(name = "server_path")
    private String serverPath;

    @ColumnInfo(name = "version")
    private int version;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getServerPath() {
        return serverPath;
    }

    public void setServerPath(String serverPath) {
        this.serverPath = serverPath;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
