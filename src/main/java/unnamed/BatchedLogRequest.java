/*
 * Concrete value class for the library's abstract batched log request, holding a list of
 * LogRequest from which its equality, hash and text all come.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.android.datatransport.cct.internal.LogRequest;

import java.util.ArrayList;
import java.util.List;

public final class BatchedLogRequest
      extends com.google.android.datatransport.cct.internal.BatchedLogRequest {
   public final List<LogRequest> requests;

   /**
    * Stores the caller's list itself, so later changes to that list show in this object.
    */
   public BatchedLogRequest(ArrayList requests) {
      this.requests = requests;
   }

   @Override
   public final boolean equals(Object obj) {
      if(obj == this) {
         return true;
      }
      // Equal to any library BatchedLogRequest whose request list is equal, not only to this class.
      if(obj instanceof com.google.android.datatransport.cct.internal.BatchedLogRequest) {
         return this.requests.equals(
               ((com.google.android.datatransport.cct.internal.BatchedLogRequest)obj).getLogRequests());
      }
      return false;
   }

   @Override
   @NonNull
   public final List<LogRequest> getLogRequests() {
      return this.requests;
   }

   @Override
   public final int hashCode() {
      // XOR with 1000003 mixes the list hash; equal lists give equal hashes, matching equals.
      return this.requests.hashCode() ^ 1000003;
   }

   @Override
   public final String toString() {
      return "BatchedLogRequest{logRequests=" + this.requests + "}";
   }
}
