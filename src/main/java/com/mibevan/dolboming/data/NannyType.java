/*
 * Pairs the two service kinds with a Korean label and a numeric id, with lookups from either one
 * back to the constant.
 */
package com.mibevan.dolboming.data;

public enum NannyType {
    MAID("가사", 1),
    NANNY("육아", 2);

    String name;
    int id;

    NannyType(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    /**
     * Matches the label exactly and returns null for any other label or for null input.
     */
    public static NannyType getByName(String name) {
        if (NannyType.MAID.getName().equals(name)) {
            return NannyType.MAID;
        } else if (NannyType.NANNY.getName().equals(name)) {
            return NannyType.NANNY;
        }
        return null;
    }

    /**
     * Accepts ids 1 and 2 only; 0 or any other number returns null.
     */
    public static NannyType getById(int id) {
        switch (id) {
            case 1:
                return NannyType.MAID;
            case 2:
                return NannyType.NANNY;
            default:
                return null;
        }
    }
}
