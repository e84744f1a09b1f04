package prirora.gui.panels.bGeneratorView;

public class ListObject implements Comparable<ListObject>{
    private String name;        //cannot cotain white spaces
    private Object obj;         //the object that should be hidden

    public ListObject(String name) {
        // Spaces become underscores, so "Main Station" is stored as "Main_Station".
        this.name = name.replaceAll(" ", "_");
    }

    public ListObject(String name, Object obj) {
        this.name = name.replaceAll(" ", "_");
        this.obj = obj;
    }
    
    public Object getObject(){
        return obj;
    }
    /**
     * Returns the name.
     * @return 
     */
    @Override
    public String toString(){
        return name;
    }

    /**
     * Equality by name.
     * 
     * @param obj
     * @return 
     */
    @Override
    public boolean equals(Object obj) {
        // Equality compares toString text, so a ListObject also equals a String with the same
        // text.
        return this.toString().equals(obj.toString());
    }

    @Override
    public int hashCode() {
        int hash = 3;
        hash = 37 * hash + (this.name != null ? this.name.hashCode() : 0);
        return hash;
    }

    /**
     * Compare two ListObjects, shorter name is smaller, names of same length are compared lexicographically
     * @param o
     * @return -1 : if o is bigger
     *          name comparison : if they have same lenght
     *          1 : if o is smaller 
     */
    @Override
    public int compareTo(ListObject o) {
        // The shorter name sorts first, so "B" comes before "AA". Names of equal length compare
        // lexicographically, so "AB" comes before "AC".
        return o.toString().length() > name.length() ? -1 : o.toString().length() < name.length() ? 1 : name.compareTo(o.toString());
    }

}
