/*
 * Shows the main menu layout and wires its one start button to open MainActivity.
 */
package apps.infinite.typingsound;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The main menu and the app's launcher. Its one button opens the player.
 */
public class MainMenu extends AppCompatActivity {
    Button start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);

        start = findViewById(R.id.start);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainMenu.this, MainActivity.class));
                // Finishing takes the menu off the back stack as the player opens. MainMenuTest
                // checks that the menu is finishing right after the click.
                finish();
            }
        });
    }
}
