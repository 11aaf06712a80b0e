package app.util.entries;

import java.util.List;

import S7.a_2;

public interface ItemList extends List, a_2 {}
