/*
 * Shows a dialog prefilled with a request message that names a game, colors the quoted game name,
 * and sends the message text to the server when the submit view is tapped. onCreate reads the
 * keywords from the arguments and builds the message before any view exists. onCreateView then
 * inflates the layout, fills the text view and attaches the click handler. A tap on submit reads
 * the text back from the view, so the request carries the whole message sentence, not just the
 * name. The reply goes to an AddResultCallback built around this fragment.
 */
package com.sina.sinaraider.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.sinaraider.R;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.helper.ScreenUtils;
import com.sina.sinaraider.request.process.RequestTaskHelper;
import com.sina.sinaraider.requestmodel.AddGameRequestModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddGameFragment extends android.support.v4.app.DialogFragment implements View.OnClickListener
{
    private TextView contentView;
    private TextView submitView;
    
    private String keyword = "";
    /**
     * Only shortKeyword feeds the message and the highlight pattern; Bundle.getString gives null
     * for a missing key, which replaces the empty default.
     */
    private String shortKeyword = "";
    
    /**
     * Message shown in the dialog; it stays empty unless buildDefaultContent finds a non-null
     * short keyword.
     */
    private String defaultContent = "";
    
    AddGameCallback callback;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        setStyle(1, 0);
        
        // Must run before buildDefaultContent, which reads shortKeyword; without arguments both
        // keywords keep their empty defaults.
        Bundle bundle = getArguments();
        
        if (bundle != null)
        {
            keyword = bundle.getString("keyword");
            shortKeyword = bundle.getString("shortKeyword");
        }
        
        buildDefaultContent();
        
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A color of 0 is fully transparent, so the dialog window draws no background of its own
        // behind the inflated layout.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        
        View view = inflater.inflate(R.layout.add_game_fragment, container, false);
        
        initViews(view);
        
        return view;
    }
    
    private void buildDefaultContent()
    {
        if (shortKeyword != null)
        {
            // The keyword is wrapped in the same curly quotes that highlightKeyword searches for,
            // so changing the quote marks here means changing that pattern too.
            defaultContent = "小编：我要找游戏“" + shortKeyword + "”的攻略，快给我写攻略去";
        }
    }
    
    public void setCallback(AddGameCallback callback)
    {
        this.callback = callback;
    }
    
    private void initViews(View view)
    {
        contentView = (TextView) view.findViewById(R.id.content);
        contentView.setText(defaultContent);
        // Runs after setText and replaces the plain text with a spanned copy of the same string.
        highlightKeyword();
        
        submitView = (TextView) view.findViewById(R.id.submit);
        submitView.setOnClickListener(this);
    }
    
    private void highlightKeyword()
    {
        String html = defaultContent;
        
        // color the keyword
        SpannableStringBuilder builder = new SpannableStringBuilder(html);
        // Pattern.quote makes the keyword match literally, so a name holding regex symbols such as
        // '+' or '(' still matches; the quotes are part of the match and are colored too.
        Pattern p = Pattern.compile(Pattern.quote("“" + shortKeyword + "”"));
        Matcher m = p.matcher(html);
        
        while (m.find())
        {
            int start = m.start();
            int end = m.end();
            
            builder.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.color_333333)), 
                            start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        
        contentView.setText(builder);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.submit)
        {
            // The text is read back from the view, so it is the full message sentence; isEmpty is
            // true only when no message was built.
            String name = contentView.getText().toString();
            
            if (!TextUtils.isEmpty(name))
            {
                submitGame(name);
            }
            else
            {
                Toast.makeText(getActivity(), "请提交游戏名称！", Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    private void submitGame(String name)
    {
        String url = ApiConstants.SERVER_URL;
        
        String requestPath = ApiConstants.ADD_GAME_PATH;

        // A GET request with caching on, signing off and no retry, whose result type is left
        // generic.
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setCacheEnabled(true)
                                                     .setSignEnabled(false).setRetryEnabled(false)
                                                     .setRequestOption(ApiConstants.DEFAULT_REQUEST_OPTION)
                                                     .setReturnDataClassType(ReturnDataClassTypeEnum.generic);
        AddGameRequestModel requestModel = new AddGameRequestModel(url, requestPath);
        
        // The encoded text goes into the request model as the name; this local shadows the keyword
        // field, which stays unchanged.
        String keyword = ScreenUtils.encode(name);
        requestModel.setName(keyword);
        
        RequestTaskHelper.sendRequest(true, 2, requestModel, builder, new AddResultCallback(this), null);
    }
    
    public interface AddGameCallback
    {
        void onGameAdded();
    }
}
