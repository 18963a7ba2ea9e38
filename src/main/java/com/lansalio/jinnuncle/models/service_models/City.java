package com.lansalio.jinnuncle.models.service_models;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Room entity for the city table that fills the address screen's city spinner.
 */
@Entity(tableName = "city")
public class City {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "i")
    private Integer i;

    @ColumnInfo(name = "id")
    private String id;

    @ColumnInfo(name = "name")
    private String name;

    public City(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The spinner shows, and the address screen saves, this text.
     */
    @Override
    public String toString() {
        return name;
    }
}
