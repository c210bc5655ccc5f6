/*
 * Holds a numeric result code, where zero means success; every constructor keeps only the code and
 * drops its data argument.
 */
package app.net.result;

import org.json.JSONObject;

public class ApiResult{

       public final int code;


        public ApiResult(int code){
            this.code=code;
        }


        public boolean isSuccess(){
            return code==0;
        }



        /**
         * A null Throwable makes the getMessage call throw NullPointerException.
         */
        public ApiResult(int code, Throwable data){
            this.code=code;
            // the message is read but not stored
            data.getMessage();
        }


        public ApiResult(int code, String data){
            this.code=code;
        }



        public ApiResult(int code, JSONObject data){
            this.code=code;
        }


}
