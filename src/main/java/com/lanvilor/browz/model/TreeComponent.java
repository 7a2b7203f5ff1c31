/*
 * Contract for tree nodes that give an iterator and carry a settable level.
 */
package com.lanvilor.browz.model;

import java.util.Iterator;

public interface TreeComponent{
    Iterator createIterator();

    int getLevel();
    void setLevel(int level);
}
