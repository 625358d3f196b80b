package com.jake.quiltview;

/** A playing position. CreateNewTeam only keeps an (empty) list of them. */
public class Positions {
}
