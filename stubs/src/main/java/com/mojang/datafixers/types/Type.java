// Stand-in of DataFixerUpper: a data-fixer type (block entity types here are built with none).
package com.mojang.datafixers.types;

public interface Type<A> {
}
