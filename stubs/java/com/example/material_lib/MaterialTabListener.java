/* Stand-in for material_lib's tab listener (a library no registry serves). */
package com.example.material_lib;

public interface MaterialTabListener {
    void onTabSelected(MaterialTab tab);

    void onTabReselected(MaterialTab tab);

    void onTabUnselected(MaterialTab tab);
}
