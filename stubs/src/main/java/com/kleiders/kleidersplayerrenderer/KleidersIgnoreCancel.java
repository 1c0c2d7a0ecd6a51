// Stand-in of Kleiders Custom Renderer: marks its own renderers, so render handlers can skip them.
package com.kleiders.kleidersplayerrenderer;

public interface KleidersIgnoreCancel {
}
