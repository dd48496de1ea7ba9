/*
 * Value key made of two required classes and an optional third, compared by class equality and
 * hashed with multiplier 31 so it can serve as a map key.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.util.Util;

public final class MultiClassKey {
   /**
    * The no-argument constructor leaves these null; equals and hashCode dereference the first two,
    * so they must be set before use.
    */
   public Class<?> firstClass;
   public Class<?> secondClass;
   public Class<?> thirdClass;

   public MultiClassKey() {
   }

   @Override
   public final boolean equals(@Nullable Object obj){
      boolean result = false;
      if(this == obj) {
         result = true;
      }
      else if(obj != null) {
         Class objClass = obj.getClass();
         // Exact runtime class comparison; the third class may be null and still matches when the
         // other key's third is also null.
         if(MultiClassKey.class == objClass) {
            MultiClassKey other = (MultiClassKey)obj;
            if(!this.firstClass.equals(other.firstClass)) {
            }
            else if(!this.secondClass.equals(other.secondClass)) {
            }
            else if(!Util.bothNullOrEqual(this.thirdClass, other.thirdClass)) {
            }
            else {
               result = true;
            }

            return result;
         }
      }

      return result;
   }

   @Override
   public final int hashCode(){
      int firstHash = this.firstClass.hashCode() * 0x1F + this.secondClass.hashCode();
      Class<?> third = this.thirdClass;
      int thirdHash = third != null ? third.hashCode() : 0;
      // With hashes 2 and 3 and a null third: (2*31+3)*31+0 = 2015.
      return firstHash * 0x1F + thirdHash;
   }

   public MultiClassKey(@NonNull Class<?> cls, @NonNull Class<?> cls2, @Nullable Class<?> cls3){
      this.firstClass = cls;
      this.secondClass = cls2;
      this.thirdClass = cls3;
   }

   @Override
   public final String toString(){
      // The third class is not included in the text.
      StringBuilder builder = new StringBuilder();
      builder.append("MultiClassKey{first=");
      builder.append(this.firstClass);
      builder.append(", second=");
      builder.append(this.secondClass);
      builder.append('}');
      return builder.toString();
   }
}
