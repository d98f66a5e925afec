package cn.com.garsatec.electricity.model;

/**
 * A node of the area tree. id is the area's position in areaResponse.content.areaRoomList, so
 * getIndex and getRoomIndex give the same position.
 */
public class Area {
    private final String name;
    private final int level;
    private final int id;
    private final int parentId;
    private final boolean hasChildren;
    private boolean expanded;

    public Area(String name, int level, int id, int parentId, boolean hasChildren, boolean expanded) {
        this.name = name;
        this.level = level;
        this.id = id;
        this.parentId = parentId;
        this.hasChildren = hasChildren;
        this.expanded = expanded;
    }

    public String getName() { return name; }
    public int getLevel() { return level; }
    public int getId() { return id; }
    public int getParentId() { return parentId; }
    public boolean hasChildren() { return hasChildren; }
    public boolean isExpanded() { return expanded; }
    public void setExpanded(boolean expanded) { this.expanded = expanded; }
    public int getIndex() { return id; }
    public int getRoomIndex() { return id; }

    /** Closes the node, so the tree shows it folded when it is opened again. */
    public void refresh() { expanded = false; }
}
