/*
 * Plain data holder for one profile row: an id, two Strings, a long run of float fields, a row
 * int, then bolt-prefixed fields that mix floats and Strings. It has no methods, so callers read
 * and write each field directly by name.
 */
package struct;

public class StructProfiles {
    public int    id;
    public String profile;
    public String name;
    public float  A;
    public float  v1;
    public float  P;
    public float  rn;
    public float  Sx;
    public float  Sy;
    public float  Sxa;
    public float  Sxb;
    public float  Sn;
    public float  Ix;
    public float  Iy;
    public float  Xm;
    public float  Ixa;
    public float  Ixb;
    public float  rt;
    public float  Iz;
    public float  In;
    public float  h;
    public float  s;
    public float  b;
    public float  tana;
    public float  e;
    public float  ex;
    public float  ey;
    public float  d;
    public float  t;
    public float  r1;
    public float  r2;
    public float  r;
    public float  rz;
    public float  rx;
    public float  ry;
    public float  w;
    public float  c;
    public float  a1;
    public float  h2c;
    public float  hH;
    public float  Aa;
    public float  Ab;
    public float  G;
    public int    row;
    public float  boltDw;
    public float  boltB1;
    public float  boltB2;
    public float  boltXb;
    /**
     * From here the bolt fields switch between String and float, so a caller must read each one
     * with the type declared here.
     */
    public String boltE;
    public String boltK;
    public float  boltK1;
    public String boltC;
    public String boltDs;
    public String boltS;
}
