/* Stand-in for material_lib's tab (a library no registry serves): only the position the app reads. */
package com.example.material_lib;

public class MaterialTab {
    private final int position;

    public MaterialTab(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
