package com.allania.tamil_ilakkanam;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

//Shows how to play
public class InstructionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instruction);
    }
}
