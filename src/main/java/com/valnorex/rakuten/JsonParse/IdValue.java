/*
 * Pairs a numeric id with a name, built empty or from both values, and supplies a comparator
 * ordering entries by ascending id.
 */
package com.valnorex.rakuten.JsonParse;

import java.util.Comparator;

public class IdValue{
    public IdValue(){}
    public IdValue(int id, String name){
        this.id = id;
        this.name = name;
    }
    public int id;
    public String name;

    static public Comparator<IdValue> getComparator(){
        return (IdValue lhs, IdValue rhs) -> (lhs.id < rhs.id) ? -1 : 1;
    }
}
