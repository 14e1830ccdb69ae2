// Stand-in for GeckoLib 4: only what matrix calls.
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/** A bone of a baked model: a name, children, and whether it and its children are hidden. */
public class GeoBone {

    private final GeoBone parent;
    private final String name;
    private final List<GeoBone> children = new ArrayList<>();
    private boolean hidden;
    private boolean childrenHidden;

    /** The stand-in's own: a bone by name, added to its parent's children. */
    public GeoBone(@Nullable GeoBone parent, String name) {
        this.parent = parent;
        this.name = name;
        if (parent != null) {
            parent.children.add(this);
        }
    }

    public String getName() {
        return name;
    }

    /** The stand-in's own need: the bones under this one. */
    public List<GeoBone> getChildBones() {
        return children;
    }

    /** Hides or shows the bone, and its children with it. */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        setChildrenHidden(hidden);
    }

    public void setChildrenHidden(boolean hideChildren) {
        this.childrenHidden = hideChildren;
    }

    public boolean isHidden() {
        return hidden;
    }

    /** The stand-in's own: whether the bone's children are hidden. */
    public boolean isHidingChildren() {
        return childrenHidden;
    }

    @Override
    public String toString() {
        return parent == null ? name : parent + "/" + name;
    }
}
