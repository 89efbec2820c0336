package com.evvoro.myphotokeyboard.oriyakeyboard;

/** A row of the History table: its id and its text. */
public class History {
    private String id;
    private String name;

    public History(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
