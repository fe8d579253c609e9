// Stand-in for Minecraft's PlayerScreenHandler.
package net.minecraft;

public class class_1723 {
    public int field_7763;
}
