/*
 * Abstract subclass of BaseModel that declares nothing of its own.
 */
package unnamed;

public abstract class AbstractBaseEntry extends BaseModel {
}
