// Stand-in for the outside customer-service chat SDK (cn.xiaoneng.*), which no registry serves.
// Only what the app uses: the page fields a chat is opened with.
package cn.xiaoneng.coreapi;

public class ChatParamsBody {
    public String startPageTitle;
    public String startPageUrl;
    public String erpParam;
}
