package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public final class BatchedLogRequest extends BatchRequest {
   public final List<LogRequest> requests;

   /**
    * Keeps the caller's list itself, so later changes to that list show in this request.
    */
   public BatchedLogRequest(ArrayList requests) {
      this.requests = requests;
   }

   @Override
   public final boolean equals(Object obj) {
      if(obj == this) {
         return true;
      }
      // Equal to any BatchRequest whose request list is equal, not only to this class.
      if(obj instanceof BatchRequest) {
         return this.requests.equals(((BatchRequest)obj).getRequests());
      }
      return false;
   }

   @Override  // unnamed.BatchRequest
   @NonNull
   public final List<LogRequest> getRequests() {
      return this.requests;
   }

   @Override
   public final int hashCode() {
      // Depends only on the list, so it stays consistent with equals.
      return this.requests.hashCode() ^ 1000003;
   }

   @Override
   public final String toString() {
      return "BatchedLogRequest{logRequests=" + this.requests + "}";
   }
}
