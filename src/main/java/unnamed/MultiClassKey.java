/*
 * Value key made of two required classes and an optional third, compared field by field. setTypes
 * lets one instance be refilled and used again. equals and hashCode accept a null third, but they
 * call methods on first and second, so those two must be set before the key is compared or hashed.
 * Changing a key after it is stored in a hash-based collection changes its hash.
 */
package unnamed;

import com.bumptech.glide.util.Util;

public class MultiClassKey {
    public Class<?> first;
    public Class<?> second;
    public Class<?> third;

    /**
     * Leaves all three classes null, so setTypes must be called before the key is compared or
     * hashed.
     */
    public MultiClassKey() {
    }

    /**
     * The two-class form sets third to null, so a reused key does not keep an earlier third class.
     */
    public void setTypes(Class<?> cls, Class<?> cls2) {
        setTypes(cls, cls2, null);
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || MultiClassKey.class != obj.getClass()) {
            return false;
        }
        MultiClassKey multiClassKey = (MultiClassKey) obj;
        if (!this.first.equals(multiClassKey.first)) {
            return false;
        }
        if (!this.second.equals(multiClassKey.second)) {
            return false;
        }
        return Util.bothNullOrEqual(this.third, multiClassKey.third);
    }

    @Override // java.lang.Object
    public int hashCode() {
        int thirdHash = 0;
        // Combines the hashes with factor 31, using 0 for a null third. For example, hashes 1 and
        // 2 with no third give (1·31 + 2)·31 + 0 = 1023.
        int hash = (this.first.hashCode() * 31 + this.second.hashCode()) * 31;
        Class<?> cls = this.third;
        if (cls != null) {
            thirdHash = cls.hashCode();
        }
        return hash + thirdHash;
    }

    @Override // java.lang.Object
    public String toString() {
        // Leaves out the third class, so keys that differ only in their third print the same.
        return "MultiClassKey{first=" + this.first + ", second=" + this.second + '}';
    }

    public MultiClassKey(Class<?> cls, Class<?> cls2) {
        setTypes(cls, cls2);
    }

    public void setTypes(Class<?> cls, Class<?> cls2, Class<?> cls3) {
        this.first = cls;
        this.second = cls2;
        this.third = cls3;
    }

    public MultiClassKey(Class<?> cls, Class<?> cls2, Class<?> cls3) {
        setTypes(cls, cls2, cls3);
    }
}
