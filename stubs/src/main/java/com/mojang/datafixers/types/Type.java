// Stand-in for Minecraft 1.21.1: only what matrix calls.
package com.mojang.datafixers.types;

/** A data fixer's type of data; the stand-in has no data fixers, so it is never made. */
public abstract class Type<A> {
}
